{
 "list": [
  {
   "japanese": "一緒に行きませんか",
   "chinese": "要不要一起去",
   "url": "http://www.service.example/oral/24_1.mp3"
  },
  {
   "japanese": "ぜひ来てください",
   "chinese": "请一定来",
   "url": "http://www.service.example/oral/24_2.mp3"
  },
  {
   "japanese": "喜んで",
   "chinese": "乐意之至",
   "url": "http://www.service.example/oral/24_3.mp3"
  }
 ]
}