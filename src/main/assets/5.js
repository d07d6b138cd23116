{
 "list": [
  {
   "japanese": "これはいくらですか",
   "chinese": "这个多少钱",
   "url": "http://www.service.example/oral/5_1.mp3"
  },
  {
   "japanese": "高すぎます",
   "chinese": "太贵了",
   "url": "http://www.service.example/oral/5_2.mp3"
  },
  {
   "japanese": "これをください",
   "chinese": "请给我这个",
   "url": "http://www.service.example/oral/5_3.mp3"
  }
 ]
}