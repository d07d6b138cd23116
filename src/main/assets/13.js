{
 "list": [
  {
   "japanese": "気分が悪いです",
   "chinese": "我不舒服",
   "url": "http://www.service.example/oral/13_1.mp3"
  },
  {
   "japanese": "頭が痛いです",
   "chinese": "头疼",
   "url": "http://www.service.example/oral/13_2.mp3"
  },
  {
   "japanese": "薬をください",
   "chinese": "请给我药",
   "url": "http://www.service.example/oral/13_3.mp3"
  }
 ]
}